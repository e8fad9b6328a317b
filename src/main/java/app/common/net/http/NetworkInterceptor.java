package app.common.net.http;

import java.io.IOException;
import java.net.InetSocketAddress;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The network interceptor of the app's OkHttp client (AppUtils.initHttp): sees each exchange on the
 * wire and marks its response with the address of the server it reached, in the header
 * "Interceptor-Host-Address" that the response callbacks put into their request events
 * (ApiResponseCallback, ResponseHandler). Nothing else in the request or response is changed.
 */
public class NetworkInterceptor implements Interceptor {

    public static final String HEADER_HOST_ADDRESS = "Interceptor-Host-Address";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Connection connection = chain.connection();
        if (connection == null) {
            return response;
        }
        InetSocketAddress address = connection.route().socketAddress();
        String host = address.getAddress() != null ? address.getAddress().getHostAddress() : address.getHostString();
        return response.newBuilder().header(HEADER_HOST_ADDRESS, host).build();
    }
}
