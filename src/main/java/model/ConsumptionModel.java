/*
 * Plain holder of invoice values, nearly all strings: dates, customer and supplier details, meter
 * readings, charges, VAT and bank data. Only RevBillValue is numeric. No field has an initializer,
 * so unset strings stay null and RevBillValue stays 0.0.
 */
package model;

public class ConsumptionModel {

    public String DueDateValue,TimeValue,DateValue,Invoice_NumberValue,UserIDValue,UserNameValue;
    public String CustomerNameValue, ProjectnameValue, SuppliernameValue, SupplierTRNValue, AccntNameValue, TenantNameValue, CustomerTRNNumberValue, CustomerAddressValue;
    public String BilEDatValue, BluRateValue, PrevUntValue, CurGasChngValue, MeterFactorValue, CorrectedGasValue, VariationValue, PrsUnitValue, GasConsValue, SigVal, CusCode;
    public String SpedDiscValue, FuelChrgValue, OtherChrgVal, DefAultChrgVal, ExchVaTval, CalibrChrgValue, ActVAt, ZincVatVal, BillBDateValue, AdminValue, FeesValue, AccontValue, BankNameValue, BankVale, FinBluValue;
    public double RevBillValue;
    public String PaymentTermValue, AnnualValue, LPGrate, RLPGrate;

}
