package com.navercorp.nid.login.api.model

/**
 * Fills a LoginResult from the account-restore (BS token) answer: the restored account, the
 * server's RSA key and the result code, as the other setLoginResultData overloads do for theirs.
 */
internal fun LoginResult.setLoginResultData(dto: LoginBSTokenDto) {
    val info = dto.userInfo
    mAccountInfo.resultId = info.id
    mAccountInfo.mIdNo = info.idNo
    mAccountInfo.mIdType = info.idType
    mAccountInfo.mIsJunior = "yes".equals(info.junior, ignoreCase = true)
    mAccountInfo.nbpTerms = "yes".equals(info.nbpTerms, ignoreCase = true)
    mAccountInfo.mPrivateSign = info.privateSign
    mAccountInfo.mBirthday = info.birthday
    mAccountInfo.mIsAdult = "yes".equals(info.adult, ignoreCase = true)
    mAccountInfo.mIsRealname = info.realName
    mLoginResultInfo.mRsaNvalue = dto.rsa.nvalue
    mLoginResultInfo.mRsaEvalue = dto.rsa.evalue
    mLoginResultInfo.mRsaKeyName = dto.rsa.keyname
    mLoginResultInfo.mResultCode = LoginResult.LoginResultType.fromString(dto.loginInfo.code)
    mLoginResultInfo.mErrorMsgCode = mLoginResultInfo.mResultCode.getErrorCode()
    mLoginResultInfo.mResultText = dto.loginInfo.text
    mLoginResultInfo.mResultTitle = dto.loginInfo.title
    mLoginResultInfo.mServerTimestamp = dto.loginInfo.timestamp.toString()
    mLoginResultInfo.mDeviceTimestamp = (System.currentTimeMillis() / 1000L).toString()
}
