/*
 * Static holder for one TcEntity, shared by any code in the process.
 */
package cn.fenledex.cixian.utils;

import cn.fenledex.cixian.entity.TcEntity;

public class IntentValue {
    public static TcEntity tcEntity;
}
