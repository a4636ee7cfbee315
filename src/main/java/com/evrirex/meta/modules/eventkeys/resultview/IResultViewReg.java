/*
 * String keys for result view events; ResultViewBridge posts RESULT_DATA under RESULT_PAGER.
 */
package com.evrirex.meta.modules.eventkeys.resultview;

public interface IResultViewReg {

    String IRC_PUB = "irc_pub";

    String RESULT_PAGER = "result_pager";

    String RESULT_DATA = "result_data";

    String RESULT_CONTINUE_DATA = "result_continue";



}
