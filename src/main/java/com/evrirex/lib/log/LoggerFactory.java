package com.evrirex.lib.log;

import com.evrirex.lib.log.logger.Logger;

public class LoggerFactory {
    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }
}
