/*
 * Stand-in for the printer module, which the addon registers beside its tracers. Its code lies
 * outside this project; this module does nothing.
 */
package com.kkllffaa.meteor_litematica_printer;

import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Module;

public class Printer extends Module {
    public Printer() {
        super(new Category("Printer"), "printer", "Stand-in: the printer's code is not part of this project.");
    }
}
