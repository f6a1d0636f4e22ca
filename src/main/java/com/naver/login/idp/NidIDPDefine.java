package com.naver.login.idp;

import java.util.Arrays;
import java.util.List;

/**
 * The extras an IDP sign-in activity returns its result in, and the read permissions the Facebook
 * sign-in asks for.
 */
public class NidIDPDefine {

    public static final String EXTRA_IDP_TYPE = "idp_type";
    public static final String EXTRA_IDP_ID = "idp_id";
    public static final String EXTRA_IDP_TOKEN = "idp_token";
    public static final String EXTRA_ERROR_CODE = "idp_error_code";

    public static final List<String> facebookPermissions = Arrays.asList("public_profile");
}
