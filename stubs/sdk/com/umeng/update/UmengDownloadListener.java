/*
 * Stand-in for Umeng update com.umeng.update.UmengDownloadListener (no registry serves it): the type of
 * UmengUpdateAgent.setDownloadListener, to which the callers only pass null; nothing is downloaded here.
 */
package com.umeng.update;

public interface UmengDownloadListener {
}
