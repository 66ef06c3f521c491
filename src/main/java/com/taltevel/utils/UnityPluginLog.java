package com.taltevel.utils;

import com.taltevel.helper.utils.Logger;

/**
 * Unity 接口层日志
 */
public class UnityPluginLog extends Logger {
}
