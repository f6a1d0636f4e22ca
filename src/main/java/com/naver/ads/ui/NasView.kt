package com.naver.ads.ui

/** A view of the ad SDK with aspect-ratio control, rounded corners and a border. */
interface NasView : AspectRatioControl, CornerDecorator
