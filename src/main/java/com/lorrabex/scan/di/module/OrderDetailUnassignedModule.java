/*
 * Dagger module that makes the OrderDetailUnassignedContract.View passed to its constructor
 * injectable; the provider returns the stored field, so the same instance goes everywhere.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.OrderDetailUnassignedContract;

import dagger.Module;
import dagger.Provides;

@Module
public class OrderDetailUnassignedModule {
    private final OrderDetailUnassignedContract.View view;

    public OrderDetailUnassignedModule(OrderDetailUnassignedContract.View view) {
        this.view = view;
    }

    @Provides
    OrderDetailUnassignedContract.View provideOrderDetailUnassignedView() {
        return this.view;
    }
}
