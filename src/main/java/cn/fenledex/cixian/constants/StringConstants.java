package cn.fenledex.cixian.constants;

/**
 * 字符串常量
 */
public class StringConstants {

    /**
     * 表示用户同意所有隐私协议的标识
     */
    public static final String KEY_PRIVACY_PROTOCOL_AGREE_ALL = "privacy_protocol_agree_all";

    /**
     * 【数据值】用户第一次安装APP时选择性别时用户选择保存到本地的性别参数名称，参数值请参考KEY_SELECT_SEX_PARAMETER_FEMALE或者KEY_SELECT_SEX_PARAMETER_MALE
     */
    public static final String KEY_SELECT_SEX_PARAMETER = "select_sex_parameter";

    /**
     * 【KEY值】用户第一次安装APP时选择的性别，"21"表示男性
     */
    public static final String KEY_SELECT_SEX_PARAMETER_MALE = "21";

    /**
     * 【KEY值】用户第一次安装APP时选择的性别，"11"表示女性
     */
    public static final String KEY_SELECT_SEX_PARAMETER_FEMALE = "11";

    /**
     * 【KEY值】APP第一次安装的标识
     */
    public static final String KEY_SELECT_SEX_IS_FIRST_INSTALL = "select_sex_is_first_install";
}
