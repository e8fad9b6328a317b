/*
 * Event class whose only member is a constructor taking a city string and a WeatherCity.
 */
package app.event;

import com.community.app.net.bean.WeatherCity;

public class WeatherCityEvent {

    public WeatherCityEvent(String city, WeatherCity weather) {
    }

}
