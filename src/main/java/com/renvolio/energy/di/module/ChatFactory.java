/*
 * Adapts AppModule.provideChat to a javax.inject Provider of ChatPreferences.
 */
package com.renvolio.energy.di.module;

import com.renvolio.energy.chat.ChatPreferences;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ChatFactory implements Provider<ChatPreferences> {
  private final AppModule module;

  public ChatFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ChatPreferences get() {
    // Every get calls the module again and gets a new ChatPreferences built on the app; if the
    // module returned null, checkNotNull throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideChat(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatFactory create(AppModule module) {
    return new ChatFactory(module);
  }

  /** Proxies {@link AppModule#provideChat}. */
  public static ChatPreferences proxyProvideChat(AppModule instance) {
    // Same call and null check for a module held directly.
    return Preconditions.checkNotNull(
        instance.provideChat(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
