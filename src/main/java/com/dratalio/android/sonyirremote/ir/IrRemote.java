package com.dratalio.android.sonyirremote.ir;

import java.util.HashMap;
import java.util.Map;

/**
 * The commands of one remote by name, as CodeReader reads them.
 */
public class IrRemote {

    private final Map<String, IrCommand> irCommands = new HashMap<>();

    /**
     * The commands are sent by the caller, through the transmitter it holds; the remote only keeps
     * them.
     */
    public IrRemote(IrTransmitter irTransmitter) {
    }

    //---------------------------------------------------------------------------------------------
    public void addIrCommand(String name, IrCommand irCommand) {
        irCommands.put(name, irCommand);
    }

    //---------------------------------------------------------------------------------------------
    public IrCommand getIrCommand(String name) {
        return irCommands.get(name);
    }
}
