/*
 * Abstract base for one key update run returning a KeyUpdateResult; the nested exception types
 * name the network, memory-full, general-fail and factory-state failure cases.
 */
package com.evraren.mobile.keyupdater

internal abstract class KeyUpdater {

    public abstract suspend fun updateKey(): IloqMobileKeyUpdaterImpl.KeyUpdateResult

    internal class NetworkNotAvailableException(errorMessage: String) :
        Exception(errorMessage)

    internal class ProgrammedStatusMemoryFullException(errorMessage: String) :
        Exception(errorMessage)

    internal class ProgrammedStatusGeneralFailException(errorMessage: String) :
        Exception(errorMessage)

    internal class FactoryStateKeyException(errorMessage: String) :
        Exception(errorMessage)
}
