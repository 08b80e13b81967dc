/*
 * Profile of the logged-in user: a numeric id, a mobile number and a membership expiry date, all
 * read-only after parsing.
 */
package cn.fenledex.cixian.entity;

import java.util.Date;

public class UserEntity {

    private int id;
    private String mobile;
    // 会员到期时间
    private Date exp;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public Date getExp() {
        return exp;
    }
}
