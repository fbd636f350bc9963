/*
 * Dagger module binding RentingHouseContract.View to the one instance given to its constructor,
 * which every injection then receives.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.RentingHouseContract;

import dagger.Module;
import dagger.Provides;

@Module
public class RentingHouseModule {
    private final RentingHouseContract.View view;

    public RentingHouseModule(RentingHouseContract.View view) {
        this.view = view;
    }

    @Provides
    RentingHouseContract.View provideRentingHouseView() {
        return this.view;
    }
}
