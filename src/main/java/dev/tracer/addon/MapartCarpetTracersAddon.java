/*
 * Registers the carpet tracer module and the printer module with Meteor, adds the tracer module's
 * category, and gives the package root Meteor uses for this addon.
 */
package dev.tracer.addon;

import com.kkllffaa.meteor_litematica_printer.Printer;

import dev.tracer.modules.MapartCarpetTracers;

import meteordevelopment.meteorclient.addons.MeteorAddon;
import meteordevelopment.meteorclient.systems.modules.Modules;

public class MapartCarpetTracersAddon extends MeteorAddon {

    @Override
    public void onInitialize() {
        Modules.get().add(new MapartCarpetTracers());
        Modules.get().add(new Printer());
    }

    @Override
    public void onRegisterCategories() {
        Modules.registerCategory(MapartCarpetTracers.CATEGORY);
    }

    @Override
    public String getPackage() {
        return "dev.tracer";
    }
}
