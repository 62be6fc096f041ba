/*
 * String constants naming x5 kernel download, install-failure and install-done events, usable as
 * message keys.
 */
package com.calrovio.express;

public interface Intent {
    /**
     * x5下载消息
     **/
    String x5_KERNEL_DOWNLOAD = "x5_kernel_download";

    String x5_KERNEL_INSTALL_FAIL = "x5_KERNEL_INSTALL_FAIL";

    String x5_KERNEL_INSTALL_DONE = "x5_KERNEL_INSTALL_DONE";
}
