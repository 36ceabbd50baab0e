package com.jalnono.sponsors.useCases;

import android.content.Context;

/**
 * The width of the device screen in pixels.
 */
public class GetScreenWidhUseCase {
    private Context context;

    public GetScreenWidhUseCase(Context context) {
        this.context = context;
    }

    public int execute() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
