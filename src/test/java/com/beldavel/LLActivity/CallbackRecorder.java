package com.beldavel.LLActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A game-side callback, made as the game's bridge makes them (a dynamic proxy), that records the
 * arguments of every OnCallback it receives.
 */
public class CallbackRecorder {
    public final List<List<Object>> calls = new ArrayList<>();
    public final ILLLibSetCallback callback = (ILLLibSetCallback) Proxy.newProxyInstance(
            ILLLibSetCallback.class.getClassLoader(), new Class<?>[]{ILLLibSetCallback.class},
            (proxy, method, args) -> {
                calls.add(args == null ? Collections.emptyList() : Arrays.asList(args));
                return null;
            });
}
