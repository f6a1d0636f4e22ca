package com.naver.gfpsdk

// Callers name the same enums under these names.
typealias ErrorType = AdErrorType

typealias AdLoadStatus = AdStat
