/*
 * Supplies AlbumDetailPresenterImpl instances to Dagger. get() builds the presenter from a
 * UserRepository and a SchedulerProvider, then sets its rate dialog through
 * AlbumDetailPresenterInjector, since that dialog is a field rather than a constructor argument.
 * The type parameter only narrows the view type, and all three providers are read afresh on every
 * get().
 */
package com.pelvirio.Solreto.mainActivity.albums.detail;

import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlbumDetailPresenterFactory <T extends AlbumDetailView> implements Factory<AlbumDetailPresenterImpl<T>>{
  private final Provider<UserRepository> dataManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<AlbumRateDialogFragment> rateDialogProvider;

  public AlbumDetailPresenterFactory(
      Provider<UserRepository> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AlbumRateDialogFragment> rateDialogProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.rateDialogProvider = rateDialogProvider;
  }

  @Override
  public AlbumDetailPresenterImpl<T> get() {
    // The rate dialog must be set before the presenter is used, because showRateDialog
    // dereferences it without a null check.
    AlbumDetailPresenterImpl<T> instance = new AlbumDetailPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get());
    AlbumDetailPresenterInjector.injectRateDialog(instance, rateDialogProvider.get());
    return instance;
  }

  public static <T extends AlbumDetailView> AlbumDetailPresenterFactory<T> create(
      Provider<UserRepository> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AlbumRateDialogFragment> rateDialogProvider) {
    return new AlbumDetailPresenterFactory<>(dataManagerProvider, schedulerProvider, rateDialogProvider);
  }

  /**
   * Unlike get(), this leaves rateDialog null, so the caller must set it with
   * AlbumDetailPresenterInjector before showRateDialog runs.
   */
  public static <T extends AlbumDetailView> AlbumDetailPresenterImpl<T> newInstance(
      UserRepository dataManager, SchedulerProvider schedulerProvider) {
    return new AlbumDetailPresenterImpl<>(dataManager, schedulerProvider);
  }
}
