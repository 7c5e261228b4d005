package com.quavaza.control.service;

// DownLoadService's binder: start() begins downloading the update.
interface DownLoadAidl {
    void start();
}
