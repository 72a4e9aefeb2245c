package com.recy.ecsic;

/**
 * Stand-in for the notice-dialog jar's main class. The ecdialog module only checks that it is
 * present; nothing calls its members.
 */
public class ECNoticeUtil {
}
