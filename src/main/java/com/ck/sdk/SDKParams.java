/*
 * Read-only view over the loaded properties; getString returns null for any key the file does not
 * define.
 */
package com.ck.sdk;

import java.util.Properties;

/**
 * assets/developer_config.properties 中的配置.
 */
public class SDKParams {
    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}
