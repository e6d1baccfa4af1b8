#!/usr/bin/env python3
"""Android steps that Maven has no plug-in for; run by the pom in generate-sources.

1. Copies src/main/java, less the files named in excluded-sources.txt, to
   target/generated-sources/app (the build compiles that copy).
2. Unpacks every AAR of target/aars: its classes into target/classes, its res into
   target/aar-res with the rewrites that Debian's aapt 1 needs, less its pseudo-locales.
3. Builds target/assets/data/metadata.sqlite from src/main/data/metadata.sql (the metadata
   database asset).
4. Runs aapt over the app's res, assets (src/main/assets and the database) and manifest plus the AARs' res: R.java for the app
   and every library package, and target/resources.apk, which Robolectric reads through
   com/android/tools/test_config.properties.
5. Puts back the framework attribute that aapt 1's framework lacks (android:lStar, API 31) into the
   styleables of R.java that declare it, so library code that reads it finds its index.
"""
import os, re, shutil, sqlite3, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def copy_sources():
    excluded = set()
    for line in open(os.path.join(ROOT, 'excluded-sources.txt')):
        line = line.split('#', 1)[0].strip()
        if line:
            excluded.add(line)
    src = os.path.join(ROOT, 'src/main/java')
    out = os.path.join(T, 'generated-sources/app')
    shutil.rmtree(out, ignore_errors=True)
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src)
            if rel in excluded:
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(out, rel))


def fix_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>', '', text)
    text = re.sub(r'(<attr)\s+format="[^"]*"(\s+name="android:[^"]+")', r'\1\2', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
    return text


def unpack_aars():
    aars = os.path.join(T, 'aars')
    classes = os.path.join(T, 'classes')
    res_root = os.path.join(T, 'aar-res')
    shutil.rmtree(res_root, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    packages, res_dirs = [], []
    for aar in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not aar.endswith('.aar'):
            continue
        name = aar[:-4]
        with zipfile.ZipFile(os.path.join(aars, aar)) as z:
            names = z.namelist()
            manifest = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in names else ''
            m = re.search(r'package="([^"]+)"', manifest)
            jars = [n for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
            for j in jars:
                tmp = os.path.join(T, 'aar-jars', name + '-' + os.path.basename(j))
                os.makedirs(os.path.dirname(tmp), exist_ok=True)
                with open(tmp, 'wb') as f:
                    f.write(z.read(j))
                with zipfile.ZipFile(tmp) as cj:
                    for entry in cj.namelist():
                        if entry.endswith('/') or entry.upper().startswith('META-INF/MANIFEST'):
                            continue
                        dest = os.path.join(classes, entry)
                        os.makedirs(os.path.dirname(dest), exist_ok=True)
                        with open(dest, 'wb') as f:
                            f.write(cj.read(entry))
            res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            if not res or not m:
                continue
            packages.append(m.group(1))
            macros = {}
            for n in res:
                if n.startswith('res/values'):
                    for k, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(n).decode('utf-8')):
                        macros[k] = v
            out = os.path.join(res_root, name, 'res')
            for n in res:
                folder = n.split('/')[1]
                v = re.search(r'-v(\d+)(-|$)', folder)
                if v and int(v.group(1)) >= 30:
                    continue
                # pseudo-locales, which a phone shows only when set to them (Robolectric took en-XC for en)
                if re.search(r'-r(XA|XB|XC)(-|$)', folder):
                    continue
                data = z.read(n)
                if n.endswith('.xml'):
                    text = data.decode('utf-8')
                    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda g: macros.get(g.group(1), g.group(0)), text)
                    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
                    if folder.startswith('values'):
                        text = fix_values(text, macros)
                    else:
                        text = text.replace('"@id/', '"@+id/')
                    data = text.encode('utf-8')
                dest = os.path.join(out, *n.split('/')[1:])
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                with open(dest, 'wb') as f:
                    f.write(data)
            res_dirs.append(out)
    return packages, res_dirs


def build_metadata_database():
    out = os.path.join(T, 'assets/data/metadata.sqlite')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    if os.path.exists(out):
        os.remove(out)
    with open(os.path.join(ROOT, 'src/main/data/metadata.sql'), encoding='utf-8') as f:
        script = f.read()
    db = sqlite3.connect(out)
    db.executescript(script)
    db.close()


def add_framework_attr(path, styleable, attr, attr_id):
    text = open(path).read()
    m = re.search(r'(int\[\] %s = \{)([^}]*)(\})' % styleable, text)
    if not m:
        return
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))] + [attr_id]
    order = sorted(range(len(ids)), key=lambda i: ids[i])
    new_index = {old: new for new, old in enumerate(order)}
    text = text[:m.start(2)] + ', '.join('0x%08x' % ids[i] for i in order) + text[m.end(2):]
    text = re.sub(r'(public static (?:final )?int %s_\w+ = )(\d+);' % styleable,
                  lambda g: '%s%d;' % (g.group(1), new_index[int(g.group(2))]), text)
    text = text.replace('public static final int[] %s = {' % styleable,
                        'public static int %s_android_%s = %d;\n        public static final int[] %s = {'
                        % (styleable, attr, new_index[len(ids) - 1], styleable), 1)
    open(path, 'w').write(text)


def run_aapt(packages, res_dirs):
    gen = os.path.join(T, 'generated-sources/r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
    apk = os.path.join(T, 'resources.apk')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK, '-J', gen, '-F', apk,
           '--extra-packages', ':'.join(sorted(set(packages)))]
    for d in [os.path.join(ROOT, 'src/main/res')] + res_dirs:
        if os.path.isdir(d):
            cmd += ['-S', d]
    assets = os.path.join(T, 'assets')
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        shutil.copytree(os.path.join(ROOT, 'src/main/assets'), assets, dirs_exist_ok=True)
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout[-6000:] + r.stderr[-6000:])
        sys.exit('aapt failed')
    for d, _, files in os.walk(gen):
        for f in files:
            add_framework_attr(os.path.join(d, f), 'ColorStateListItem', 'lStar', 0x01010647)
    props = os.path.join(T, 'classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=ch.sac_cas\n'
                % (apk, manifest))


if __name__ == '__main__':
    copy_sources()
    build_metadata_database()
    run_aapt(*unpack_aars())
