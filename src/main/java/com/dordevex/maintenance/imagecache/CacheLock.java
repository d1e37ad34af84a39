package com.dordevex.maintenance.imagecache;

/**
 * 图片缓存读写的锁对象
 */
class CacheLock {
}
