/*
 * Declares the three states a pull-to-refresh header can be in, as a nested enum with no methods.
 */
package com.pull.refresh.listener;

/**
 * 下拉刷新头部的状态
 */
public interface ILoadingLayout {

    enum State {
        RESET, PULL_TO_REFRESH, REFRESHING
    }
}
