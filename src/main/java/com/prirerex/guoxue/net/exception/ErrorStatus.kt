package com.prirerex.guoxue.net.exception

object ErrorStatus {
    /** The server's flag for success. */
    const val SUCCESS = 200
    const val UNKNOWN_ERROR = 1002
    const val SERVER_ERROR = 1003
    const val NETWORK_ERROR = 1004
}
