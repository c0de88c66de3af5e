package com.lorretec.eweixin.portal.featurePlugin;

/**
 * 功能插件（function_plugin表的一行，加上当前用户的开关状态）
 */
public class FeaturePlugin {
    public String pluginCode;
    public String iconResName;
    public String displayName;
    public String configActivity;
    public String mainActivity;
    public String pluginClass;
    public boolean isTurnOn;
}
