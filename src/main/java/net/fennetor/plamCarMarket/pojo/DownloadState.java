package net.fennetor.plamCarMarket.pojo;

/**
 * 下载状态
 */
public class DownloadState {

}
