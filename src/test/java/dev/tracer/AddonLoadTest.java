/*
 * Loads the addon through Example.loadAddon, as Meteor would, and checks that the tracer module,
 * the printer module and the tracer category end up registered with Meteor.
 */
package dev.tracer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.kkllffaa.meteor_litematica_printer.Printer;

import dev.tracer.modules.MapartCarpetTracers;

import example.Example;

import meteordevelopment.meteorclient.systems.modules.Modules;

import org.junit.jupiter.api.Test;

class AddonLoadTest {
    @Test
    void theMeteorEntrypointRegistersTheCategoryAndBothModules() throws Exception {
        Example.loadAddon();
        assertTrue(Modules.get().getAll().stream().anyMatch(m -> m instanceof MapartCarpetTracers));
        assertTrue(Modules.get().getAll().stream().anyMatch(m -> m instanceof Printer));
        boolean registered = false;
        // Compared by identity: the very Category object held by MapartCarpetTracers must be among
        // those registered.
        for (var category : Modules.loopCategories()) registered |= category == MapartCarpetTracers.CATEGORY;
        assertTrue(registered);
    }
}
