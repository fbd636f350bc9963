/*
 * Dagger module binding OrderDetailAssignedContract.View to the instance given at construction, so
 * every injection point in the component receives that same view object.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.OrderDetailAssignedContract;

import dagger.Module;
import dagger.Provides;

@Module
public class OrderDetailAssignedModule {
    private final OrderDetailAssignedContract.View view;

    public OrderDetailAssignedModule(OrderDetailAssignedContract.View view) {
        this.view = view;
    }

    @Provides
    OrderDetailAssignedContract.View provideOrderDetailAssignedView() {
        return this.view;
    }
}
