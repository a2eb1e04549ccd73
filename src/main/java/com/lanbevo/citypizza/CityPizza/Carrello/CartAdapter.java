/*
 * Renders each cart entry as one list row. getView inflates a new row from the layout given to the
 * constructor on every call and ignores convertView. It builds an HTML title from quantity, unit
 * and name, then lets the entry's feb flag switch the row into a coupon ("C") or user-credit ("U")
 * form. Those forms read the shared order, coupon and user state from Utility.mem(). Variations
 * and removed ingredients are appended after that choice, so they apply to every kind of row.
 * Fonts, the Picasso image, the +/- tags and the Custom screen hooks are applied last.
 */
package com.lanbevo.citypizza.CityPizza.Carrello;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.StringTokenizer;

public class CartAdapter extends ArrayAdapter<Pietanza> {

    /**
     * Layout resource inflated for every row; it is also passed to the ArrayAdapter super
     * constructor.
     */
    int crtLayout;
    private List<Pietanza> items;
    private Context context;
    private int wCol;
    /**
     * Unboxed in getView, so it must be non-null; when true, the trash icon is hidden on every
     * row.
     */
    private Boolean hideDelete;
    public CartAdapter(Context context, List<Pietanza> items, int width, int layout, Boolean ehideDelete) {
        super(context, layout, items);
        this.crtLayout=layout;
        this.items = items;
        this.context = context;
        this.wCol = width;
        this.hideDelete=ehideDelete;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        String detail="";
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(crtLayout, parent, false);
        Pietanza item = items.get(position);
        Custom c=new Custom();

        TextView txtTitle = v.findViewById(R.id.txtItemTitle);

        // A "N" unit gives count form, e.g. quantita 2 and value "Margherita" shows "2x
        // Margherita". Any other unit is placed after the quantity, e.g. 2 and "kg" show "2kg x
        // Margherita". Both strings open a <small> tag that is closed only after all variation
        // lines are appended.
        if (item.UnitMisQta!=null && item.UnitMisQta.equals("N")) {
            detail = "<b><font color='#850002'>"+item.quantita+"x</font> "+item.value + "</b><small>";
        }
        else {
            detail = "<b><font color='#850002'>"+item.quantita +item.UnitMisQta+ " x</font></b> "+ item.value + "<small>";

        }

        TextView txtPriceTitle = v.findViewById(R.id.txtPriceTitle);
        ImageView imgTrash = v.findViewById(R.id.imgTrash);
        // Default price text; the coupon and credit branches below may replace it or hide it.
        txtPriceTitle.setText(Utility.getPriceFormat(item.getTotalPrice())    );
        txtPriceTitle.setVisibility(View.VISIBLE);

        // Coupon row: the quantity text is dropped and the label depends on the order's current
        // coupon. An automatic "%" or "V" coupon shows the time-slot promotion label instead of
        // the item name.
        if (item.feb!=null && item.feb.equals("C")) {
            detail = "<b><font color='#850002'> </font></b> "+item.value + "<small>";
            if (Utility.mem().ordine.coupon!=null && (Utility.mem().ordine.coupon.tipo.equals("%") || Utility.mem().ordine.coupon.tipo.equals("V"))) {
                if (Utility.mem().ordine.coupon.isAuto)  detail = "<b><font color='#850002'> </font></b>" +Utility.mem().getLbl("PROMOZIONEFASCIAORARIA")+ "<small>";
            }
            txtPriceTitle.setTextColor(Color.parseColor("#d90000"));
            // A zero-priced coupon row shows no amount, unless the FREEPRODUCT case below makes it
            // visible again.
            if (item.price==0)   txtPriceTitle.setVisibility(View.INVISIBLE);
            // For a free-product coupon the row shows the coupon text and its value as a negative
            // amount, e.g. value 5 is shown as "-" followed by the formatted 5.
            if (Utility.mem().ordine.coupon!=null && Utility.mem().ordine.coupon.tipo.equals("FREEPRODUCT")) {
                detail = "<b><font color='#850002'> </font></b>" +Utility.mem().getLbl("COUPON") +" "+Utility.mem().ordine.coupon.testo+ "<small>";
                // With the POKET module, a coupon with an empty code is shown by the PROMOPOKET_
                // label keyed on the coupon text, e.g. testo "X" looks up "PROMOPOKET_X".
                if (CityGram.getModulo("POKET") && Utility.mem().ordine.coupon.code.equals(""))    detail = "<b><font color='#850002'> </font></b>" +Utility.mem().getLbl("PROMOPOKET_"+ Utility.mem().ordine.coupon.testo) + "<small>";
                txtPriceTitle.setText("-"+ Utility.getPriceFormat(Utility.mem().ordine.coupon.value));
                txtPriceTitle.setVisibility(View.VISIBLE);
            }
            else if (Utility.mem().ordine.coupon!=null && CityGram.getModulo("POKET") && Utility.mem().ordine.coupon.code.equals(""))  {
                detail = "<b><font color='#850002'> </font></b>" +Utility.mem().getLbl("PROMOPOKET_"+ Utility.mem().ordine.coupon.testo) + "<small>";
            }
            imgTrash.setVisibility(View.INVISIBLE);
            // The image collapses to width 0, height 50, and the title is vertically centred,
            // turning the row into a compact summary line.
            ImageView imgItem = v.findViewById(R.id.imageView5);
            if (imgItem!=null) {
                ViewGroup.LayoutParams layoutParams = imgItem.getLayoutParams();
                layoutParams.height = 50;
                layoutParams.width=0;
                imgItem.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams l2 = txtTitle.getLayoutParams();
                l2.height =LinearLayout.LayoutParams.WRAP_CONTENT;
                txtTitle.setLayoutParams(l2);
                txtTitle.setGravity(Gravity.CENTER_VERTICAL);
                txtTitle.setPadding(0    ,0,0,0);

                // Coupon rows lose the plus button; the minus button grows to 80 and aligns to the
                // bottom.
                if (v.findViewById(R.id.txtPLUS)!=null) {
                    v.findViewById(R.id.txtPLUS).setVisibility(View.INVISIBLE);
                    TextView txtMinus = v.findViewById(R.id.txtMINUS);
                    ViewGroup.LayoutParams lm = txtMinus.getLayoutParams();
                    lm.height = 80;
                    txtMinus.setGravity(Gravity.BOTTOM);
                    txtMinus.setLayoutParams(lm);

                }
            }

        }
        else
        if (item.feb!=null && item.feb.equals("U")) {
            // The credit row is filled only for a logged-in user; otherwise it keeps the default
            // text and price.
            if (Utility.mem().getUserLogged(Utility.mem().ma)!=null)   {
                Double compera= 0d;
                if (Utility.mem().getUserLogged(Utility.mem().ma).credito>Utility.mem().maxcashbackCredito)  compera=Utility.mem().maxcashbackCredito;
              // prezzo is the difference between two order totals that differ only in
              // calcolaPrice's second flag. It becomes the row's price and is added to the user's
              // credit for the residual, e.g. credito 10.0 and prezzo -3.0 show a residual of 7.0.
              Double prezzo=   Utility.mem().ordine.calcolaPrice(false,true) -
                        Utility.mem().ordine.calcolaPrice(false,false);

                if (!CityGram.getModulo("POKET")) {
                    detail = "<b><font color='#850002'> </font></b> "+Utility.mem().getLbl("CREDITOUTENTE") + "<br/><small>"+Utility.mem().getLbl("RESIDUO")+": " + Utility.getPriceFormat(Utility.mem().getUserLogged(Utility.mem().ma).credito + prezzo) ;
                }
                else     {
                    // A POKEGRATISORDINE value other than "0" is shown as a count before the
                    // free-item label and triggers the CUSTOMCARTPOKE kiosk hook. A "0" value
                    // shows only the label and hides the amount.
                    if (!Custom.mem().getCustomData("POKEGRATISORDINE",null,null).equals("0")) {
                        detail = "<b><font color='#850002'> </font></b> "+Custom.mem().getCustomData("POKEGRATISORDINE",null,null) +" "+Utility.mem().getLbl("POKEGRATIS")+ "<br/>" ;
                        Custom.mem().initScreenKiosk(v,"CUSTOMCARTPOKE",null);
                    }
                    else {
                                detail = "<b><font color='#850002'> </font></b> "+Utility.mem().getLbl("POKEGRATIS") + "<br/>" ;
                                txtPriceTitle.setVisibility(View.INVISIBLE);
                    }
                }
                txtPriceTitle.setTextColor(Color.parseColor("#d90000"));

                txtTitle.setTextColor(Color.parseColor(Utility.mem().ColorTabBar));
                imgTrash.setVisibility(View.INVISIBLE);
                txtPriceTitle.setText(Utility.getPriceFormat(prezzo));
                ImageView imgItem = v.findViewById(R.id.imageView5);
                if (imgItem!=null) {
                    ViewGroup.LayoutParams layoutParams = imgItem.getLayoutParams();
                    layoutParams.height = 50;
                    layoutParams.width=0;
                    imgItem.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams l2 = txtTitle.getLayoutParams();
                    // Unlike the coupon row, the title here gets a fixed height of 50 instead of
                    // wrap_content.
                    l2.height = 50;
                    txtTitle.setLayoutParams(l2);
                    txtTitle.setGravity(Gravity.CENTER_VERTICAL);
                    txtTitle.setPadding(0    ,0,0,0);

                    if (v.findViewById(R.id.txtPLUS)!=null) {
                        v.findViewById(R.id.txtPLUS).setVisibility(View.INVISIBLE);
                        TextView txtMinus = v.findViewById(R.id.txtMINUS);
                        ViewGroup.LayoutParams lm = txtMinus.getLayoutParams();
                        lm.height = 80;
                        txtMinus.setGravity(Gravity.BOTTOM);
                        txtMinus.setLayoutParams(lm);

                    }
                }
            }
        }
        else {
            // Ordinary product rows use the configured price colour; the special rows use a fixed
            // red.
            txtPriceTitle.setTextColor(Color.parseColor(Utility.mem().ColorPrice));
        }
        // Extra lines are indented with four non-breaking spaces: a bullet for the exclusive
        // variation with its surcharge, and a minus for each removed ingredient.
        if (item.variazioneEsclusiva!=null)    detail += "<br/>&nbsp;&nbsp;&nbsp;&nbsp;<font color='"+Utility.mem().ColorPrice+"'> &#8226; "+item.variazioneEsclusiva.nome+" (+ "  + Utility.getPriceFormat(item.variazioneEsclusiva.prezzo) + ")</font>"  ;
        for (int n=0; n<item.ingDaTogliere.size(); n++) {
            detail += "<br/>&nbsp;&nbsp;&nbsp;&nbsp;<font color='"+Utility.mem().ColorPrice+"'> - "+item.ingDaTogliere.get(n).nome + "</font>"  ;
        }


                for (int n=0; n<item.variazioni.size(); n++) {
                    String eTag = item.variazioni.get(n).nome;
                    if (CityGram.getModulo("VARIAZIONIMULTIPLE")) {
                        // With VARIAZIONIMULTIPLE, the name is cut at the first "[", e.g.
                        // "Salsa[2]" becomes "Salsa".
                        StringTokenizer strt = new StringTokenizer(eTag, "[");
                        eTag = strt.nextToken();

                    }
                    // Fixed-price items and zero-cost variations show no amount. A positive price
                    // is written with "+ ", while a negative one is written without a sign prefix
                    // and relies on the formatted value.
                    if (item.PrezzoFisso.equals("1") || item.variazioni.get(n).prezzo == 0)
                        detail += "<br/>&nbsp;&nbsp;&nbsp;&nbsp;<font color='"+Utility.mem().ColorPrice+"'> + " + eTag + "</font>";
                    else {
                        if (item.variazioni.get(n).prezzo > 0)
                            detail += "<br/>&nbsp;&nbsp;&nbsp;&nbsp;<font color='"+Utility.mem().ColorPrice+"'> + " + eTag + " (+ " + Utility.getPriceFormat(item.variazioni.get(n).prezzo) + ")</font>";
                        else
                            detail += "<br/>&nbsp;&nbsp;&nbsp;&nbsp;<font color='"+Utility.mem().ColorPrice+"'> + " + eTag + " ( " + Utility.getPriceFormat(item.variazioni.get(n).prezzo) + ")</font>";
                    }
                }
        // Closes the <small> opened in every detail variant, so the title HTML stays balanced.
        detail += "</small>";
        // Items that need weighing get "*" appended to the price already set, whichever branch set
        // it.
        if (item.RichiedePesata!=null && item.RichiedePesata.equals("1"))    txtPriceTitle.setText(txtPriceTitle.getText()+"*");
            txtTitle.setText(Html.fromHtml( detail));

        // Runs after the branches, so this flag overrides any trash visibility they left.
        if (hideDelete) {
            imgTrash.setVisibility(View.INVISIBLE);
        }

        c.setFontText(txtTitle,true,20);
        c.setFontText(txtPriceTitle,false,18);
        ImageView imgItem = v.findViewById(R.id.imageView5);
        if (imgItem!=null) {
            // Relative image names are joined to the base URL; a name containing "http" is used as
            // given.
            String path= Utility.mem().baseURLimage+item.img ;
            if (item.img!=null && item.img.contains("http"))  path=item.img;
            Log.i("GINGU","COMPLETO:"+path);
            // Images are scaled to 340x300 and centre-cropped, whatever the image view's own size.
            Picasso.get().load(path).resize(340,300).centerCrop().into(imgItem);

        }
        TextView txtSubtitle = v.findViewById(R.id.txtDescrSummary);
        // Only layouts with a description view get the subtitle, a second font pass on the price
        // (16, bold) and the position tags. The tags let whatever handles the minus and plus views
        // read back this row's index.
        if (txtSubtitle!=null) {
            txtSubtitle.setText(item.subtitle);
            c.setFontText(txtSubtitle,false,16);
            c.setFontText(txtPriceTitle,true,16);
            TextView minus = v.findViewById(R.id.txtMINUS);
            if (minus!=null) {
                minus.setTag(position);
            }
            TextView plus = v.findViewById(R.id.txtPLUS);
            if (plus!=null)   {
                plus.setTag(position);
            }
            c.initScreenKiosk(v,"CARTITEM",Utility.mem().ma);
        }

        // The cell hook runs after every default above has been applied.
        c.initCustomViewCell(v,"DETTAGLIOITEMORDER");

        return v;
    }



}
