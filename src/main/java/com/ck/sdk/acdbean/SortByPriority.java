/*
 * Sorts in ascending priority: compare is negative when a has the smaller priority, e.g. 1 against
 * 3 gives -2.
 */
package com.ck.sdk.acdbean;

import com.ck.sdk.bean.ACDBean;

import java.util.Comparator;

/**
 * priority 小的平台排在前面, 先加载.
 */
public class SortByPriority implements Comparator<ACDBean> {
    @Override
    public int compare(ACDBean a, ACDBean b) {
        return a.getPriority() - b.getPriority();
    }
}
