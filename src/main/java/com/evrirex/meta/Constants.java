/*
 * Server endpoint URLs formed by appending fixed paths to the configured NEXT_HOST.
 */
package com.evrirex.meta;

import com.evrirex.common.config.AppConfig;

public class Constants {

    public static final String INVESTIGATION = AppConfig.NEXT_HOST +  "/client/investigation";
    public static final String ADD_FILE_RECORD = AppConfig.NEXT_HOST + "/next-api/v1/mod/behavior/addRecord";
}
