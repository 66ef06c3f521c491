package com.taldatec.abroad.facebook.utils;

import com.taldatec.abroad.utils.LKLog;

/**
 * Facebook 模块日志
 */
public class FBLog extends LKLog {
}
