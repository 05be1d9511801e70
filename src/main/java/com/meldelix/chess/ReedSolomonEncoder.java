/*
 * Computes Reed-Solomon error-correction symbols over the given GaloisField and writes them after
 * the data in the same array. getGenerator builds generator polynomials lazily and caches each
 * degree. encode divides the shifted data polynomial by the generator of the needed degree.
 */
package com.meldelix.chess;

import java.util.ArrayList;
import java.util.List;

public final class ReedSolomonEncoder {
   public final List<GfPolynomial> cachedGenerators;
   public final GaloisField field;

   public ReedSolomonEncoder(GaloisField field) {
      this.field = field;
      this.cachedGenerators = new ArrayList<>();
      this.cachedGenerators.add(new GfPolynomial(field, new int[]{1}));
   }

   /**
    * Index d of the cache holds the degree-d generator and index 0 is the constant 1. Each new
    * degree multiplies the previous one by [1, exp(base + d - 1)]; for example degree 2 is [1,
    * exp(base)] times [1, exp(base + 1)].
    */
   public final GfPolynomial getGenerator(int degree) {
      if(degree >= this.cachedGenerators.size()) {
         GfPolynomial lastGenerator = this.cachedGenerators.get(this.cachedGenerators.size() - 1);
         int size = this.cachedGenerators.size();

         while(size <= degree) {
            GaloisField gf = this.field;
            int exponent = size - 1;
            lastGenerator = lastGenerator.multiply(new GfPolynomial(gf, new int[]{1, gf.exp(gf.getGeneratorBase() + exponent)}));
            this.cachedGenerators.add(lastGenerator);
            ++size;
         }
      }

      return this.cachedGenerators.get(degree);
   }

   /**
    * The first length - ecBytes entries are the data and are left untouched; the last ecBytes
    * entries are overwritten with the correction symbols.
    */
   public void encode(int[] toEncode, int ecBytes) {
      if(ecBytes == 0) {
         throw new IllegalArgumentException("No error correction bytes");
      } else {
         int dataBytes = toEncode.length - ecBytes;
         if(dataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
         } else {
            GfPolynomial generator = this.getGenerator(ecBytes);
            int[] infoCoefficients = new int[dataBytes];
            System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
            GfPolynomial info = new GfPolynomial(this.field, infoCoefficients);
            // Multiplying by x^ecBytes makes room for the symbols; the second element of divide's
            // result is taken as the remainder.
            info = info.multiplyByMonomial(ecBytes, 1);
            info = info.divide(generator)[1];
            int[] coefficients = info.getCoefficients();
            // The remainder can have fewer coefficients than ecBytes. Example: ecBytes 10 and 8
            // coefficients give two zeros, then the 8 values.
            int zeroCount = ecBytes - coefficients.length;

            for(int i = 0; i < zeroCount; ++i) {
               toEncode[dataBytes + i] = 0;
            }

            System.arraycopy(coefficients, 0, toEncode, dataBytes + zeroCount, coefficients.length);
         }
      }
   }
}
