/*
 * Supplies OldRows with ManagerCar's cars from carHandler.dataList and, only while the screen is
 * in edit mode, with selectedFlags as the check states.
 */
package com.velmenex.android.activity;

import com.velmenex.android.model.Car;

import java.util.List;

/** ManagerCar's rows (its CarAdapter): the user's cars (CarHandler's list), with check boxes while deleting. */
class MyCarAdapter extends OldRows {
    private final ManagerCarActivity screen;

    MyCarAdapter(ManagerCarActivity activity, ManagerCarActivity screen) {
        super(activity);
        this.screen = screen;
    }

    @Override
    List rows() {
        return screen.carHandler.dataList;
    }

    @Override
    List checks() {
        return screen.getEditMode() ? screen.selectedFlags : null;
    }

    @Override
    String title(Object row) {
        Car c = (Car) row;
        return text(c.getCarNo(), "  ", c.getSheng(), c.getShi(), c.getXian());
    }

    @Override
    String details(Object row) {
        Car c = (Car) row;
        // The unit labels follow length and load; for example, a length of 9.6 and a load of 30
        // read 9.6米 and 30吨, followed by the contact and phone.
        return text(c.getLength(), "米  ", c.getSafeLoad(), "吨  ", c.getLinkMan(), " ", c.getPhone());
    }
}
