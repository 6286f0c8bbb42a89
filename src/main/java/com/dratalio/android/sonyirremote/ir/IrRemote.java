package com.dratalio.android.sonyirremote.ir;

import java.util.HashMap;
import java.util.Map;

/**
 * The commands of one remote by name, as CodeReader reads them.
 */
public class IrRemote {

    private final IrTransmitter irTransmitter;
    private final Map<String, IrCommand> irCommands = new HashMap<>();

    public IrRemote(IrTransmitter irTransmitter) {
        this.irTransmitter = irTransmitter;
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
