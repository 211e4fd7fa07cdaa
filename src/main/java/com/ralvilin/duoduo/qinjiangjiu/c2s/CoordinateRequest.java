/*
 * Request carrying four coordinate values to the goods coordinate address, naming
 * CoordinateResponse as the class its reply is read into; equals and hashCode look only at those
 * four values.
 */
package com.ralvilin.duoduo.qinjiangjiu.c2s;

import com.ralvilin.duoduo.qinjiangjiu.Config;
import com.ralvilin.duoduo.qinjiangjiu.s2c.CoordinateResponse;
import com.ralvilin.duoduo.qinjiangjiu.s2c.S2cParams;

public class CoordinateRequest extends C2sParams implements JsonRequest {

    /**
     * The four coordinates sent with the request; each stays 0.0 until its setter is called.
     */
    private double x_1;
    private double x_2;
    private double y_1;
    private double y_2;

    public double getX_1() {
        return x_1;
    }

    public void setX_1(double x_1) {
        this.x_1 = x_1;
    }

    public double getX_2() {
        return x_2;
    }

    public void setX_2(double x_2) {
        this.x_2 = x_2;
    }

    public double getY_1() {
        return y_1;
    }

    public void setY_1(double y_1) {
        this.y_1 = y_1;
    }

    public double getY_2() {
        return y_2;
    }

    public void setY_2(double y_2) {
        this.y_2 = y_2;
    }

    @Override
    public String getUrl() {
        return Config.REQUEST_NAME.GOOD.COORDINATE;
    }

    @Override
    public Class<? extends S2cParams> getResponseClazz() {
        return CoordinateResponse.class;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CoordinateRequest that = (CoordinateRequest) o;

        // Double.compare instead of == makes NaN equal NaN and 0.0 differ from -0.0, which matches
        // the bit patterns hashCode uses, so equal objects always hash alike.
        if (Double.compare(that.x_1, x_1) != 0) return false;
        if (Double.compare(that.x_2, x_2) != 0) return false;
        if (Double.compare(that.y_1, y_1) != 0) return false;
        return Double.compare(that.y_2, y_2) == 0;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Each double's 64 bits are folded into an int by xoring the high and low halves, then
        // mixed with the factor 31; with all four values at 0.0 the hash is 0.
        temp = Double.doubleToLongBits(x_1);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(x_2);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(y_1);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(y_2);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
