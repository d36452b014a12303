/*
 * Sets the package-visible extensionModule field of TPMergeVideoActivity from a Provider.
 * injectMembers asks the provider for one value per call and passes it to the static
 * injectExtensionModule, which does the plain assignment.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.api.extension.ExtensionModule;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TPMergeVideoActivity_MembersInjector
    implements MembersInjector<TPMergeVideoActivity> {

  private final Provider<ExtensionModule> extensionModuleProvider;

  public TPMergeVideoActivity_MembersInjector(Provider<ExtensionModule> extensionModuleProvider) {
    this.extensionModuleProvider = extensionModuleProvider;
  }

  @Override
  public void injectMembers(TPMergeVideoActivity instance) {
    injectExtensionModule(instance, extensionModuleProvider.get());
  }

  public static void injectExtensionModule(
      TPMergeVideoActivity instance, ExtensionModule extensionModule) {
    instance.extensionModule = extensionModule;
  }
}
