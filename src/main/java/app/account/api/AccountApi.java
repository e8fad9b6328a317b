package app.account.api;

import app.common.util.CommonUtils;

/**
 * Account requests (hasAccessToken, loadJacketJoinStatesAll) under the name the discover tab uses;
 * they are CommonUtils'.
 */
public class AccountApi extends CommonUtils {
}
