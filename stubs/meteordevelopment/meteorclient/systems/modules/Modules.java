/* Stand-in for Meteor's module registry, with its registered categories. */
package meteordevelopment.meteorclient.systems.modules;

import java.util.ArrayList;
import java.util.List;

public class Modules {
    private static final Modules INSTANCE = new Modules();
    private static final List<Category> CATEGORIES = new ArrayList<>();

    private final List<Module> modules = new ArrayList<>();

    public static Modules get() {
        return INSTANCE;
    }

    public static void registerCategory(Category category) {
        CATEGORIES.add(category);
    }

    public static Iterable<Category> loopCategories() {
        return CATEGORIES;
    }

    /**
     * Meteor throws for a module whose category is not registered; this stub adds any module.
     */
    public void add(Module module) {
        modules.add(module);
    }

    public List<Module> getAll() {
        return modules;
    }

    public Module get(String name) {
        for (Module module : modules) if (module.name.equals(name)) return module;
        return null;
    }
}
