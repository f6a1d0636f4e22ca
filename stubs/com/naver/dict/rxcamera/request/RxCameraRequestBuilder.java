/*
 * Stand-in for the camera library's request builder (com.naver.dict.rxcamera, see RxCamera): a
 * one-shot request gives the next preview frame.
 */
package com.naver.dict.rxcamera.request;

import com.naver.dict.rxcamera.RxCamera;
import com.naver.dict.rxcamera.RxCameraData;

import rx.Observable;

public class RxCameraRequestBuilder {
    private final RxCamera rxCamera;

    public RxCameraRequestBuilder(RxCamera rxCamera) {
        this.rxCamera = rxCamera;
    }

    public Observable<RxCameraData> oneShotRequest() {
        return Observable.create(subscriber -> rxCamera.getNativeCamera().setOneShotPreviewCallback((data, camera) -> {
            subscriber.onNext(new RxCameraData(data, camera));
            subscriber.onCompleted();
        }));
    }
}
