package com.zalvador.inzziicds.domain

import java.io.IOException

/**
 * This exception is thrown when reading the incoming data is not possible.
 */
class TransferFailedException : IOException("Reading incoming data failed")
