/*
 * Event object holding one fixed flag that says whether the token expired.
 */
package cn.fenledex.cixian.event;

/**
 * token 失效事件
 */
public class TokenEvent {

    private final boolean expired;

    public TokenEvent(boolean expired) {
        this.expired = expired;
    }
}
