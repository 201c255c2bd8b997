// Stand-in for Fabric Loader's launcher: reads fabric.mod.json, applies its mixins with the real Mixin, starts the mod and the server.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Loads the game and the mods child-first, passing every class through Mixin's transformer. */
public final class FabricHost extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "org.spongepowered.",
        "org.objectweb.asm.", "com.google.", "org.slf4j.", "net.fabricmc.loader.impl."};

    private final IMixinTransformer transformer;

    private FabricHost(IMixinTransformer transformer) {
        super(FabricHost.class.getClassLoader());
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        JsonObject mod;
        try (InputStream in = FabricHost.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("No fabric.mod.json on the classpath");
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        System.setProperty("mixin.service", HostMixinService.class.getName());
        MixinBootstrap.init();
        // Each mixins entry is read as a string; fabric.mod.json also allows objects with config
        // and environment, on which getAsString throws here.
        for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        FabricHost loader = new FabricHost(HostMixinService.startTransformer());
        Thread.currentThread().setContextClassLoader(loader);

        Class<?> initializerType = loader.loadClass("net.fabricmc.api.ModInitializer");
        // Only main entrypoints given as class names work here; Fabric also accepts adapter
        // objects and method or field references.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            Object initializer = loader.loadClass(entrypoint.getAsString()).getConstructor().newInstance();
            initializerType.getMethod("onInitialize").invoke(initializer);
        }
        loader.loadClass("net.minecraft.server.MinecraftServer").getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
