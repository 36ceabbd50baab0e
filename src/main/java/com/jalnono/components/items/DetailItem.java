package com.jalnono.components.items;

/**
 * One button of the detail screens' button grid: its label, its icon and the view id the click
 * handlers switch on. Label and icon change when favourite or note state changes.
 */
public class DetailItem {

    private String buttonText;
    private int buttonResource;
    private int id;

    public DetailItem(String buttonText, int buttonResource, int id) {
        this.buttonText = buttonText;
        this.buttonResource = buttonResource;
        this.id = id;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getButtonResource() {
        return buttonResource;
    }

    public void setButtonResource(int buttonResource) {
        this.buttonResource = buttonResource;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
