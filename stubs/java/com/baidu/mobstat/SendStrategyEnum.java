// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.SendStrategyEnum), which no registry serves.
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START, ONCE_A_DAY, SET_TIME_INTERVAL
}
