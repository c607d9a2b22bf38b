// Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi.MKGeneralListener): the engine's network and key
// reports; the stand-in engine sends none (the older screens pass null).
package com.baidu.mapapi;

public interface MKGeneralListener {
}
