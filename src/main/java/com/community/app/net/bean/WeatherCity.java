/*
 * Gson model holding a single city name, with toString printing that name.
 */
package com.community.app.net.bean;

public class WeatherCity {

    public String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "WeatherCity(name=" + this.getName() + ")";
    }
}
