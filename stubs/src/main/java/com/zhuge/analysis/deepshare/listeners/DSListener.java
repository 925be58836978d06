// Stand-in for Zhuge deepshare's DSListener (com.zhuge.analysis.deepshare.listeners): the common
// super-interface of the in-tree DSInappDataListener. Nothing calls a member of it.
package com.zhuge.analysis.deepshare.listeners;

public interface DSListener {
}
